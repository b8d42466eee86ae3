/*
 * Builds immutable Result objects step by step. The overloads of ᑞ set the success flag, the code,
 * the message or the ValueSet, and each returns the same builder so the calls can be chained. ᛮ()
 * copies the collected values into a new inner u145e_3.
 */
package com.bykv.u145e.u145e.u145e.u145e;

import com.bykv.result.u16ee_2;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

public class u145e_2 {
  private boolean ᑞ;
  private int ᛮ;
  private String ᮏ;
  private ValueSet ந;

  /**
   * If no setter is called, ᛮ() gives a result with success false, code -1 and message null.
   */
  private u145e_2() {
    ᑞ = false;
    ᛮ = -1;
    ᮏ = null;
    ந = null;
  }

  /**
   * The constructor is private, so this factory is the only way to get a builder.
   */
  public static final u145e_2 ᑞ() {
    return new u145e_2();
  }

  public u145e_2 ᑞ(boolean successFlag) {
    this.ᑞ = successFlag;
    return this;
  }

  public u145e_2 ᑞ(int errorCode) {
    this.ᛮ = errorCode;
    return this;
  }

  public u145e_2 ᑞ(String errorMessage) {
    this.ᮏ = errorMessage;
    return this;
  }

  public u145e_2 ᑞ(ValueSet valueSet) {
    this.ந = valueSet;
    return this;
  }

  /**
   * The built result keeps the field values from the moment of this call, so setters called later
   * do not change it. A null ValueSet is replaced by one obtained from u16ee_2.
   */
  public Result ᛮ() {
    return new u145e_3(ᑞ, ᛮ, ᮏ,
            ந == null ? u16ee_2.ᑞ().ᛮ() : ந);
  }

  private static final class u145e_3 implements Result {
    private final boolean ᑞ;
    private final int ᛮ;
    private final String ᮏ;
    private final ValueSet ந;

    private u145e_3(boolean successFlag, int errorCode, String errorMessage, ValueSet valueSet) {
      this.ᑞ = successFlag;
      this.ᛮ = errorCode;
      this.ᮏ = errorMessage;
      this.ந = valueSet;
    }

    @Override
    public boolean isSuccess() {
      return ᑞ;
    }

    @Override
    public int code() {
      return ᛮ;
    }

    @Override
    public String message() {
      return ᮏ;
    }

    @Override
    public ValueSet values() {
      return ந;
    }
  }
}
