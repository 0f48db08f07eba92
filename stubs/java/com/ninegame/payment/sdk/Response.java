package com.ninegame.payment.sdk;

/**
 * Stand-in for the 9Apps payment SDK's Response: type (100 init, 101 pay), status (1 done), the
 * order data as JSON text, and a message.
 */
public class Response {

    private int type;
    private int status;
    private String data;
    private String message;

    public Response(int type, int status, String data) {
        this.type = type;
        this.status = status;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
