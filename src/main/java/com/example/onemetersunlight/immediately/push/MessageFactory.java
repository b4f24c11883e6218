package com.example.onemetersunlight.immediately.push;

import android.os.Message;

import com.tencent.imsdk.TIMMessage;

/**
 * 消息工厂
 */
public class MessageFactory {

    /**
     * Private constructor: only the static method is used, never an instance.
     */
    private MessageFactory(){

    }

    /**
     * 由TIMMessage得到Message对象，目前总是返回null
     */
    public static Message getMessage(TIMMessage msg){
        return null;
    }

}
