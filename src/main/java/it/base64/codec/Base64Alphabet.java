/*
 * Shared Base64 table, where each character's index is its six-bit value.
 */
package it.base64.codec;

class Base64Alphabet {

    static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char PAD = '=';

}
