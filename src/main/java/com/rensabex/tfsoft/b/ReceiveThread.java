/*
 * Reads input in a loop from the stream of client.a.f() and hands each received block to
 * client.a.v() as a Message wrapping an f packet. The loop runs while client.a.c() is true and the
 * thread is not interrupted. A null read or an IOException calls client.a.b() and ends the thread.
 */
package com.rensabex.tfsoft.b;

import android.os.Message;

import java.io.IOException;
import java.nio.charset.Charset;

class ReceiveThread extends Thread {
    final a_2 client;
    ReceiveThread(a_2 client) {
        this.client = client;
    }
    public void run() {
        super.run();
        String Tag = "socket";
        try {
            com.rensabex.tfsoft.b.a.c receive = new com.rensabex.tfsoft.b.a.c(client.a.f().getInputStream());
            // Thread.interrupted() clears the interrupt flag as it checks it.
            while (client.a.c() && !Thread.interrupted()) {
                byte[] result = receive.a(client.a.l().b());
                if (result == null) {
                    com.rensabex.tfsoft.a.i.b(Tag, "SocketClient ReceiveThread result == null disconnect");
                    client.a.b();
                    break;
                }
                String recvData = null;
                try {
                    // A failed charset lookup or decode leaves recvData null; the packet is still
                    // built from the raw bytes.
                    recvData = new String(result, Charset.forName(client.a.k()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                com.rensabex.tfsoft.b.a.f packet = new com.rensabex.tfsoft.b.a.f(result, recvData);
                com.rensabex.tfsoft.a.i.b(Tag, "SocketClient ReceiveThread recvData 接收到ser数据，准备setLastOnResponeTime");
                // Message.obtain takes a pooled instance; the packet rides in obj.
                Message message = Message.obtain();
                message.what = m.ReceiveResponse.a();
                message.obj = packet;
                client.a.v().sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            com.rensabex.tfsoft.a.i.b(Tag, "SocketClient ReceiveThread try catch disconnect: " + e.getMessage());
            client.a.b();
        }
    }
}
