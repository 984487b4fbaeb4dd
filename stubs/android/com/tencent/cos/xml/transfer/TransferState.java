// Stand-in for Tencent COS's TransferState (not served by any registry).
package com.tencent.cos.xml.transfer;

public enum TransferState { WAITING, IN_PROGRESS, COMPLETED, FAILED }
