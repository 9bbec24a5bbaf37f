/*
 * Stand-in for the callback of Tencent's TBS document reader SDK, which cannot be had here: the
 * reader reports its actions (3000 is a single tap) through it.
 */
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args1, Object args2);
}
