// Stand-in for the cloud VoIP SDK: the chat manager. Sent messages are delivered to the peer on
// this machine (RemoteParty.receivedMessages).
package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.List;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);
    }

    final List<ECMessage> mDelivered = new ArrayList<>();

    ECChatManager() {
    }

    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        final ECError error = !ECDevice.isLogined() ? new ECError(ECError.ERROR_NOT_LOGIN, null)
                : message == null || message.getTo() == null ? new ECError(ECError.ERROR_PARAMS, null)
                : new ECError(ECError.SUCCESS, null);
        if (error.errorCode == ECError.SUCCESS) {
            mDelivered.add(message);
        }
        if (listener != null) {
            ECDevice.post(() -> listener.onSendMessageComplete(error, message));
        }
    }
}
