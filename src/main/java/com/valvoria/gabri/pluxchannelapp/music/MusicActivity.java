/*
 * Shows the album image from the "card" extra and asks ApiCalls for the songs of the album in the
 * "id" extra, sending the device serial number. onTaskCompleted then fills the song list as the
 * answer arrives. Clicking a row opens PlayerActivity for that song, passing the whole song list
 * and the chosen index along. songs and songsAdapter are filled in the same order, so a list
 * position is also an index into songs.
 */
package com.valvoria.gabri.pluxchannelapp.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;
import com.valvoria.gabri.commoncalls.ApiCalls;
import com.valvoria.gabri.commoncalls.interfaces.OnTaskCompleted;
import com.valvoria.gabri.commoncalls.model.DirectContentInformation;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.commoncalls.utils.Utils;
import com.valvoria.gabri.pluxchannelapp.R;
import com.valvoria.gabri.pluxchannelapp.media.PlayerActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the songs of the album given as "id" (its image as "card") and plays the chosen one, with
 * the album's songs handed on as the channel list.
 */
public class MusicActivity extends Activity implements OnTaskCompleted {

    /**
     * Runs parallel to songsAdapter: list row i plays songs.get(i).
     */
    private ArrayList<DirectContentInformation> songs = new ArrayList<DirectContentInformation>();
    private ArrayAdapter<String> songsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        String imageUrl = getIntent().getStringExtra("card");
        // With a missing or empty extra, the image view keeps whatever the layout gives it.
        if (imageUrl != null && !imageUrl.equals("")) {
            Picasso.with(this).load(imageUrl).into((ImageView) findViewById(R.id.albumImage));
        }

        songsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView songsList = (ListView) findViewById(R.id.songsList);
        songsList.setAdapter(songsAdapter);
        songsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playSong(position);
            }
        });

        // The id falls back to 0 when the extra is missing. The answer comes back through
        // onTaskCompleted.
        new ApiCalls(this).execute("getSongsByAlbum3", Utils.getSerialNumber(getContentResolver()),
                String.valueOf(getIntent().getIntExtra("id", 0)));
    }

    private void playSong(int index) {
        DirectContentInformation song = songs.get(index);
        // Only the id, title and URL come from the song; the other fields are empty strings, zeros
        // or false.
        ItemDetails details = new ItemDetails(song.Id, song.Title, "", "", "", "", "", song.Url, 0, "", "", 0, "", false, "");
        details.setIsLive();

        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("extraDetails", details);
        // Playback starts at position 0.
        intent.putExtra("startPosition", 0);
        // The full album list goes along as channelList, with the clicked position as
        // channelIndexExtra.
        intent.putParcelableArrayListExtra("channelList", songs);
        intent.putExtra("channelIndexExtra", index);
        startActivity(intent);
    }

    @Override
    public void onTaskCompleted(String functionName, String response) throws JSONException {
        // "error", "[]" and "" leave the list empty. Any other text that is not a JSON array
        // throws JSONException to the caller.
        if (response.equals("error") || response.equals("[]") || response.equals("")) {
            return;
        }
        JSONArray json = new JSONArray(response);
        for (int i = 0; i < json.length(); i++) {
            // Each element becomes a song with "music" as its second argument. Nothing is
            // deduplicated, so a second answer would append to the list.
            DirectContentInformation song = new DirectContentInformation(json.getJSONObject(i), "music", "");
            songs.add(song);
            songsAdapter.add(song.Title);
        }
    }
}
