/*
 * Declares three call-control operations: ending a call, answering a ringing call, and silencing
 * the ringer.
 */
package com.galdedex.essentials.telephony;

public interface ITelephony {
    public boolean endCall();

    public void answerRingingCall();
    public void silenceRinger();

}
