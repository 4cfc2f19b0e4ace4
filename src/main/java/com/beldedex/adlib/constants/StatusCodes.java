/*
 * Declares two integer status constants with the values 1 and 2.
 */
package com.beldedex.adlib.constants;

public class StatusCodes
{
    public final static int CODE_ONE = 1;

    public final static int CODE_TWO = 2;
}
