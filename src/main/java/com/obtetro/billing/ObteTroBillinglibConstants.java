/*
 * Message codes that the billing managers put in Message.what when reporting to the caller's
 * Handler: three for initialization and six for purchase outcomes.
 */
package com.obtetro.billing;

public class ObteTroBillinglibConstants {

    public static final int HANDLER_INIT_INPROGRESS = 0x01;
    public static final int HANDLER_INIT_SUCCESS = 0x02;
    public static final int HANDLER_INIT_FAILED = 0x03;

    public static final int HANDLER_PAY_SUCCESS = 0x04;
    public static final int HANDLER_PAY_FAILED = 0x05;
    public static final int HANDLER_PAY_PENDING = 0x06;
    public static final int HANDLER_PAY_CANCEL = 0x07;
    public static final int HANDLER_PAY_ERROR = 0x08;
    public static final int HANDLER_PAY_ALREDYOWN = 0x09;


}
