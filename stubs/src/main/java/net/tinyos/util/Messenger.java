package net.tinyos.util;

/**
 * Stand-in for the TinyOS Java SDK's Messenger: where packet sources report their state.
 */
public interface Messenger {

    void message(String s);
}
