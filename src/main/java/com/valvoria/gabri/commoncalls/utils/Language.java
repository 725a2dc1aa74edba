package com.valvoria.gabri.commoncalls.utils;

/**
 * The audio and subtitle languages a user can pick, named by their ISO 639-2 codes.
 */
public enum Language {
    spa,
    eng,
    fra
}
