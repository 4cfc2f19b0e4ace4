/*
 * Empty event; its type alone carries the meaning.
 */
package com.ixneren.reader.support;

public class LoadBookEvent {
}
