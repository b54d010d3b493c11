/*
 * Splits outgoing byte arrays into chunks of at most 20 bytes, held in a FIFO queue. sendData
 * hands out one chunk per call and counts the calls in sendindex.
 */
package com.syvania.ganlu.bean;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 发送蓝牙数据
 *
 */
public class SendObject {

    /** 发送数据缓冲区(队列) */
    private Queue<byte[]> sendQueue = new LinkedList<byte[]>();
    /** 发送数据最大长度 */
    private int maxSize = 20;

    public int sendindex = 0;

    public SendObject() {

    }

    /**
     * 把数据封装成发送队列
     */
    public void addDataToQueue(byte[] sendByte) {
        // Each step takes maxSize bytes, or whatever is left at the end. For example, 45 bytes
        // queue chunks of 20, 20 and 5. An empty array queues nothing.
        for (int i = 0; i < sendByte.length; i += maxSize) {
            if (maxSize + i <= sendByte.length) {
                byte[] psend = new byte[maxSize];
                System.arraycopy(sendByte, i, psend, 0, maxSize);
                sendQueue.offer(psend);
            } else {
                byte[] psend = new byte[sendByte.length - i];
                System.arraycopy(sendByte, i, psend, 0, sendByte.length - i);
                sendQueue.offer(psend);
            }
        }
    }

    /**
     * 返回发送数据
     */
    public byte[] sendData() {
        // The count rises on every call, including calls made after the queue is empty, when poll
        // returns null.
        sendindex++;
        return sendQueue.poll();
    }
}
