/*
 * Signals when sending a suggested question has finished, passing an untyped result.
 */
package net.quadedex.waswarewenn.ysi.callbacks;

public interface SendQuestionCallback
{
    void processSendSuggestedQuestionFinish(Object result_);
}
