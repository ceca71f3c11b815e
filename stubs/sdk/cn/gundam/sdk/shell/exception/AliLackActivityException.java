/*
 * Stand-in for the channel game SDK's exception.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
