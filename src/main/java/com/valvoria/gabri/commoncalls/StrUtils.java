package com.valvoria.gabri.commoncalls;

import io.michaelrocks.paranoid.Deobfuscator;
import io.michaelrocks.paranoid.Obfuscate;

@Obfuscate
public abstract class StrUtils {
    /**
     * Read once, when the class is initialized, from string index 373.
     */
    public static final String BASE_URL = Deobfuscator.getString(373);
}
