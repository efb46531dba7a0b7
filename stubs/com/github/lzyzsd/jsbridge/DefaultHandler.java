// Stand-in for jsbridge's DefaultHandler, written from this app's callers: the handler for page
// messages that have no handler of their own; this app's pages send none, so it does nothing.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler {
    public DefaultHandler() {
    }
}
