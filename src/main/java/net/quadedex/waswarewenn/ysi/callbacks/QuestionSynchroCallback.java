/*
 * Signals when score sync or the question download has finished, passing an untyped result.
 */
package net.quadedex.waswarewenn.ysi.callbacks;

public interface QuestionSynchroCallback
{
    void processSynchroScoreFinish(Object result_);
    void processDownloadQuestionsFinish(Object result_);
}
