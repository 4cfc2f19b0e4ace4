/*
 * Abstract base type that callers pass into AdStarter's start methods.
 */
package com.beldedex.adlib.net;

public abstract class AdSettings {
}
