// Stand-in for the AnyChat SDK AnyChatTransDataEvent (not served): buffers and files sent by other users.
package com.bairuitech.anychat;

public interface AnyChatTransDataEvent {
    void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId);

    void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen);

    void OnAnyChatTransBufferEx(int dwUserId, byte[] lpBuf, int dwLen, int taskid, int reserved1, int reserved2);

    void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen);
}
