/* Stand-in for the UC game SDK's exception for a float button that can't be made (see UCGameSDK). */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
