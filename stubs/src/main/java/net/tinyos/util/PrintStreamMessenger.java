package net.tinyos.util;

/**
 * Stand-in for the TinyOS Java SDK's PrintStreamMessenger: only {@link #err}, which prints
 * each message as a line on System.err.
 */
public final class PrintStreamMessenger implements Messenger {

    public static final PrintStreamMessenger err = new PrintStreamMessenger();

    private PrintStreamMessenger() {
    }

    @Override
    public void message(String s) {
        System.err.println(s);
    }
}
