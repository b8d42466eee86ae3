/*
 * Declares one method that takes a byte array and an int offset and returns a byte array.
 */
package com.bytedance.u16ee;

public interface u145e_2 {
    byte[] ᑞ(byte[] data,int off);
}
