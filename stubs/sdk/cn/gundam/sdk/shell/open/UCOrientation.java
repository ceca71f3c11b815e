/*
 * Stand-in for the channel game SDK's screen orientation.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
