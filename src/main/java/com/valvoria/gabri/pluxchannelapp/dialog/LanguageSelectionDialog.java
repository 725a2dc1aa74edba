/*
 * Shows audio and subtitle languages as rows of flag toggle buttons above an OK button, driven by
 * the D-pad. The constructor shows the dialog at once and builds each row in a runnable posted to
 * its layout, so the rows' measured heights are known when the flags are sized. Audio toggles get
 * ids 101 upward and subtitle toggles 201 upward. Checking one unchecks the rest of its row and
 * records its id, and checking a subtitle also starts an asynchronous getSubtitles request whose
 * response becomes the subtitle URL. dispatchKeyEvent keeps a row/column cursor (row 0 audio, 1
 * subtitles, 2 OK) and selectCurrentButton moves focus to match it. The listener given to
 * setOnOKButtonClick runs before the dismiss, so it can read the getters.
 */
package com.valvoria.gabri.pluxchannelapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.valvoria.gabri.commoncalls.ApiCalls;
import com.valvoria.gabri.commoncalls.Constants;
import com.valvoria.gabri.commoncalls.interfaces.OnTaskCompleted;
import com.valvoria.gabri.commoncalls.utils.Language;
import com.valvoria.gabri.commoncalls.utils.Utils;
import com.valvoria.gabri.pluxchannelapp.R;

import org.json.JSONException;

/**
 * Generate dialog to show available subtitles and audio languages to select on each.
 */
public class LanguageSelectionDialog extends Dialog implements View.OnClickListener, OnTaskCompleted {
    /**
     * Number of toggles built so far. It is also the top of the id range 101..100+_audioCount that
     * the uncheck loop walks and that rightward moves and column clamping respect.
     */
    private int _audioCount = 0;
    private int _subtitleCount = 0;

    /**
     * Id of the checked toggle, or -1 when none is checked. The getters subtract 101 and 201, so
     * with no selection they return -102 and -202.
     */
    private int _selectedAudio = -1;
    private int _selectedSubtitle = -1;

    /**
     * Run by onClick only for the OK button, before the dialog dismisses itself.
     */
    private View.OnClickListener _okButtonListener;

    private Context mContext;

    LinearLayout _audiosLayout;
    LinearLayout _subtitlesLayout;

    Button _ok;

    /**
     * Cursor position: the row is 0 for audio, 1 for subtitles and 2 for OK, and the column is a
     * zero-based index into the row's toggles.
     */
    private int mConfigRow = 0, mConfigCol = 0;
    /**
     * Time and direction of the last accepted D-pad move, used to limit a held key to one move per
     * MIN_DURATION_BEFORE_MOVE ms.
     */
    private long mStartMoveTime;
    private int mLastDirection;

    /**
     * Enter on the OK row only triggers OK while this is true. Picking a subtitle clears it, and it
     * is set true again whenever a subtitles URL arrives.
     */
    private boolean mSubtitlesGet = true;
    /**
     * Comma-separated subtitle codes. They are split again when a subtitle is checked, so the
     * toggle's position can be mapped back to its code.
     */
    private String mSubtitlesAvailable;
    private String mItemId;
    private String mType;
    private String mSerialNumber;
    private String mSubtitleUrl;

    /**
     * Creates dialog to select subtitles and audio to be played
     *
     * @param newContext      app context to use
     * @param cancelable      allow closing?
     * @param audio_langs     available languages for audio
     * @param subtitle_langs  available languages for subtitles
     * @param itemId          item Id for get subtitles url
     * @param clientTitleType item type
     * @param serialnumber    serial number sent with the subtitles request
     */
    public LanguageSelectionDialog(Context newContext, boolean cancelable, final String audio_langs, final String subtitle_langs, String itemId, String clientTitleType, String serialnumber) {
        super(newContext);
        mContext = newContext;
        setContentView(R.layout.language_menu);
        setCancelable(cancelable);

        _audiosLayout = this.findViewById(R.id.availableAudiosLayout);
        _subtitlesLayout = this.findViewById(R.id.availableSubtitlesLayout);

        _ok = this.findViewById(R.id.ok);
        _ok.setOnClickListener(this);

        // The animation style is set before show() so that it applies to the dialog's first
        // appearance.
        getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        show();

        mSubtitlesAvailable = subtitle_langs;
        mItemId = itemId;
        mType = clientTitleType;
        mSerialNumber = serialnumber;

        //init layouts after been inflated
        _audiosLayout.post(new Runnable() {
            @Override
            public void run() {
                // With null or empty input no audio toggle is made, _audioCount stays 0 and
                // selectCurrentButton is not called from here.
                if (audio_langs != null && !audio_langs.isEmpty()) {
                    //split by comma
                    _audiosLayout.requestLayout();
                    for (final String lang : audio_langs.split(",")) {
                        _audioCount++;
                        Drawable img = null;
                        // The codes spa, und and lat get the mexico flag, eng gets united_states,
                        // and any other code also falls to mexico.
                        switch (lang) {
                            case "spa":
                            case "und":
                            case "lat":
                                img = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mexico, null);
                                break;
                            case "eng":
                                img = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.united_states, null);
                                break;
                            default:
                                img = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mexico, null);
                                break;
                        }
                        if (img != null) {
                            // The width is scaled to the row height so the flag keeps its aspect
                            // ratio: a 64×48 drawable in a 36-pixel row gets bounds of 48×36,
                            // because 64*36/48 = 48.
                            img.setBounds(0, 0, (img.getIntrinsicWidth() * _audiosLayout.getMeasuredHeight()) / img.getIntrinsicHeight(), _audiosLayout.getMeasuredHeight());
                        }
                        ToggleButton btn = new ToggleButton(mContext);
                        _audiosLayout.addView(btn);
                        btn.setCompoundDrawables(img, null, null, null);
                        btn.setWidth(img.getBounds().width());
                        btn.setHeight(_audiosLayout.getMeasuredHeight());
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        param.gravity = Gravity.CENTER_HORIZONTAL;
                        btn.setLayoutParams(param);
                        btn.setText("");
                        // Ids start at 101 for the first language. The uncheck loop, the cursor
                        // lookups and getSelectedAudio all depend on this id scheme.
                        btn.setId(100 + _audioCount);
                        btn.setTextOff("");
                        btn.setTextOn("");
                        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Only a check is acted on. Unchecking the other toggles fires
                                // their listeners with false, and those calls are ignored, so the
                                // loop does not recurse.
                                if (isChecked) {
                                    _selectedAudio = buttonView.getId();
                                    for (int i = 1; i <= _audioCount; i++) {
                                        if (buttonView.getId() != 100 + i)
                                            ((ToggleButton) _audiosLayout.findViewById(100 + i)).setChecked(false);
                                    }
                                }
                            }
                        });
                    }
                    // Runs once every audio toggle exists. With the cursor at row 0, column 0,
                    // this focuses toggle 101.
                    selectCurrentButton();
                }
            }
        });

        //init layouts after been inflated
        _subtitlesLayout.post(new Runnable() {
            @Override
            public void run() {
                // Besides null and empty, the literal text "null" also counts as having no
                // subtitles.
                if (subtitle_langs != null && !subtitle_langs.isEmpty() && !subtitle_langs.equals("null")) {
                    //split by comma
                    _subtitlesLayout.requestLayout();
                    for (final String lang : subtitle_langs.split(",")) {
                        _subtitleCount++;
                        Drawable img = null;
                        switch (lang) {
                            case "spa":
                                img = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mexico, null);
                                break;
                            case "eng":
                                img = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.united_states, null);
                                break;
                            default:
                                img = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mexico, null);
                                break;
                        }
                        if (img != null) {
                            img.setBounds(0, 0, (img.getIntrinsicWidth() * _subtitlesLayout.getMeasuredHeight()) / img.getIntrinsicHeight(), _subtitlesLayout.getMeasuredHeight());
                        }
                        ToggleButton btn = new ToggleButton(mContext);
                        _subtitlesLayout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        btn.setCompoundDrawables(img, null, null, null);
                        btn.setWidth(img.getBounds().width());
                        btn.setHeight(_audiosLayout.getMeasuredHeight());
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        param.gravity = Gravity.CENTER_HORIZONTAL;
                        btn.setLayoutParams(param);
                        btn.setText("");
                        // Subtitle ids start at 201, which keeps them apart from the audio range
                        // and lets getSelectedSubtitle subtract 201.
                        btn.setId(200 + _subtitleCount);
                        btn.setTextOff("");
                        btn.setTextOn("");
                        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // This gives single selection within the row, as in the audio row.
                                // A request is sent only on a check, never when a toggle is
                                // unchecked.
                                if (isChecked) {
                                    _selectedSubtitle = buttonView.getId();
                                    for (int i = 1; i <= _subtitleCount; i++) {
                                        if (buttonView.getId() != i + 200)
                                            ((ToggleButton) _subtitlesLayout.findViewById(200 + i)).setChecked(false);
                                    }
                                    //request the subtitles of the selected language
                                    String[] subLangs = mSubtitlesAvailable.split(",");
                                    // The dialog itself is the completion callback, so the
                                    // response arrives in onTaskCompleted.
                                    ApiCalls api = new ApiCalls(LanguageSelectionDialog.this);
                                    Language lang = null;
                                    // The toggle id minus 201 is the toggle's position in the code
                                    // list. For example, id 202 selects subLangs[1], the second
                                    // code. Any code not listed here leaves lang as null.
                                    switch (subLangs[_selectedSubtitle - 201]) {
                                        case "spa":
                                        case "und":
                                        case "lat":
                                            lang = Language.spa;
                                            break;
                                        case "eng":
                                            lang = Language.eng;
                                            break;
                                        case "fra":
                                            lang = Language.fra;
                                            break;
                                    }
                                    // Runs asynchronously; the response reaches onTaskCompleted,
                                    // which stores it as the subtitle URL. Until then Enter on OK
                                    // waits.
                                    mSubtitlesGet = false;
                                    api.execute("getSubtitles", mItemId, Utils.SubtitlesLangFromLang(lang), "0", mSerialNumber, mType);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns index of selected audio
     *
     * @return selected audio
     */
    public int getSelectedAudio() {
        // Converts the toggle id to a zero-based position in the audio list. For example, id 102
        // returns 1.
        return _selectedAudio - 101;
    }

    /**
     * Returns index of selected subtitle
     *
     * @return selected subtitle
     */
    public int getSelectedSubtitle() {
        // Converts the toggle id to a zero-based position in the subtitle code list. For example,
        // id 201 returns 0.
        return _selectedSubtitle - 201;
    }

    /**
     * Stays null until the first getSubtitles response arrives. Later responses replace it.
     */
    public String getSubtitleUrl() {
        return mSubtitleUrl;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only ACTION_DOWN is handled and consumed here. The matching ACTION_UP falls
                // through to the timer reset at the bottom.
                if (action == KeyEvent.ACTION_DOWN) {
                    // On the toggle rows, Enter checks the toggle under the cursor, which fires
                    // its listener. On the OK row it clicks OK only when no subtitle request is
                    // pending, and otherwise the key is swallowed.
                    if (mConfigRow < 2) {
                        ToggleButton btn = getCurrentButton();
                        if (btn != null)
                            btn.setChecked(true);
                    } else if (mSubtitlesGet) {
                        this.findViewById(R.id.ok).callOnClick();
                    }
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (action == KeyEvent.ACTION_DOWN) {
                    // A move is accepted when MIN_DURATION_BEFORE_MOVE ms have passed since the last
                    // accepted move or the direction has changed, so a held key repeats slowly.
                    if (System.currentTimeMillis() - mStartMoveTime > Constants.MIN_DURATION_BEFORE_MOVE || (mLastDirection != KeyEvent.KEYCODE_DPAD_LEFT)) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_LEFT;
                        // Left stops at column 0. The move still counts as accepted and updates
                        // the timer.
                        if (mConfigCol > 0) {
                            mConfigCol--;
                            selectCurrentButton();
                        }
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - mStartMoveTime > Constants.MIN_DURATION_BEFORE_MOVE || (mLastDirection != KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_RIGHT;
                        // Right stops at the row's last toggle. On the OK row (row 2) it does
                        // nothing.
                        switch (mConfigRow) {
                            case 0:
                                if (mConfigCol < _audioCount - 1) {
                                    mConfigCol++;
                                    selectCurrentButton();
                                }
                                break;
                            case 1:
                                if (mConfigCol < _subtitleCount - 1) {
                                    mConfigCol++;
                                    selectCurrentButton();
                                }
                                break;
                        }
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - mStartMoveTime > Constants.MIN_DURATION_BEFORE_MOVE || (mLastDirection != KeyEvent.KEYCODE_DPAD_UP)) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_UP;
                        if (mConfigRow > 0) {
                            // without subtitles the row above the OK button is the audio row
                            if (_subtitleCount == 0) {
                                mConfigRow = 0;
                            } else {
                                mConfigRow--;
                            }
                            selectCurrentButton();
                        }
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    // Without a subtitle row, Down puts the cursor on the OK row at once, before
                    // the repeat check runs.
                    if (_subtitleCount == 0) {
                        mConfigRow = 2;
                    }
                    if (System.currentTimeMillis() - mStartMoveTime > Constants.MIN_DURATION_BEFORE_MOVE || (mLastDirection != KeyEvent.KEYCODE_DPAD_DOWN)) {
                        mStartMoveTime = System.currentTimeMillis();
                        mLastDirection = KeyEvent.KEYCODE_DPAD_DOWN;
                        // Down stops at the OK row.
                        if (mConfigRow < 2) {
                            mConfigRow++;
                            selectCurrentButton();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Releasing any key clears the timer, so the next press moves immediately instead of
        // waiting out MIN_DURATION_BEFORE_MOVE.
        if (action == KeyEvent.ACTION_UP) {
            mStartMoveTime = 0;
        }

        // Keys not consumed above, and all ACTION_UP events, take the default dialog handling, for
        // example Back to cancel.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves focus to the button under the cursor. The column is clamped to the row's last toggle,
     * so moving to a row with fewer toggles lands on its last one.
     */
    private void selectCurrentButton() {
        // For example, from column 2 of a three-flag audio row, moving down to a two-flag subtitle
        // row clamps the column to 1 and focuses id 202.
        switch (mConfigRow) {
            case 0:
                if (mConfigCol > _audioCount - 1) mConfigCol = _audioCount - 1;
                ToggleButton aBtn = _audiosLayout.findViewById(100 + 1 + mConfigCol);
                aBtn.requestFocus();
                break;
            case 1:
                if (mConfigCol > _subtitleCount - 1) mConfigCol = _subtitleCount - 1;
                ToggleButton sBtn = _subtitlesLayout.findViewById(200 + 1 + mConfigCol);
                sBtn.requestFocus();
                break;
            case 2:
                Button btn = findViewById(R.id.ok);
                btn.requestFocus();
                break;

        }
    }

    /**
     * Returns null on the OK row, which the caller checks. The column is used without clamping, so
     * it relies on selectCurrentButton having clamped it on the last vertical move.
     */
    private ToggleButton getCurrentButton() {
        switch (mConfigRow) {
            case 0:
                return _audiosLayout.findViewById(100 + 1 + mConfigCol);
            case 1:
                return _subtitlesLayout.findViewById(200 + 1 + mConfigCol);
        }
        return null;
    }

    public void setOnOKButtonClick(View.OnClickListener listener) {
        _okButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog, but the listener is called only for the OK button.
        if (v.getId() == R.id.ok && _okButtonListener != null)
            _okButtonListener.onClick(v);
        dismiss();
    }

    /**
     * Setting the flag here lets Enter on the OK row click OK again after a subtitle request.
     */
    private void setSubtitleUrl(String url) {
        mSubtitleUrl = url;
        mSubtitlesGet = true;
    }

    @Override
    public void onTaskCompleted(String functionName, String response) throws JSONException {
        // The response is stored as the URL as is, whatever the function name.
        setSubtitleUrl(response);
    }
}
