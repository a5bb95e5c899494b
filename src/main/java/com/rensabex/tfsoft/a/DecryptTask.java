/*
 * Sends its data through owner.r.a with command byte 15 and forwards the reply, but only while
 * owner.q reports Connected. owner.u guards against overlap: it is set before the exchange and
 * cleared on each failure path so a later task can run again, while a successful run leaves it
 * set. Each failure is reported through owner.s.a.
 */
package com.rensabex.tfsoft.a;

//处理加密数据任务
class DecryptTask implements Runnable {
    private final byte[] data;
    final a owner;
    DecryptTask(a owner, byte[] encryptData) {
        this.owner = owner;
        data = encryptData;
    }
    public void run() {
        if (owner.q != null && owner.q.j() == com.rensabex.tfsoft.b.k.Connected) {
            if (owner.u) {
                return;
            }
            owner.u = true;
            byte CMD = 15;
            String Title = "InfoDES";
            i.b(Title, "ciphertextDecryption() encryption加密, me send tf:");
            try {
                byte[] bRet = owner.r.a(CMD, data);
                i.b(Title, "ciphertextDecryption() encryption加密, tf send me:");
                String sSW = owner.j(bRet);
                // Only a "9000" result from owner.j forwards the reply without its last two bytes,
                // via owner.a with -119. A reply shorter than two bytes gives a negative array
                // size and ends in the catch.
                if (sSW.equals("9000")) {
                    byte[] bKey = new byte[bRet.length - 2];
                    System.arraycopy(bRet, 0, bKey, 0, bKey.length);
                    owner.a((byte) -119, bKey);
                } else {
                    owner.u = false;
                    i.a(Title, "encryption error: " + sSW);
                    owner.s.a("encryption error", sSW);
                }
            } catch (Exception e) {
                owner.u = false;
                i.a("InfoDES", "ciphertextDecryption() 密文解密 failed, SDSC error" + e.getMessage());
                owner.s.a("", e.getMessage());
            }
        } else {
            // Without a Connected state the failure is reported as "402".
            i.a("InfoDES", "");
            owner.s.a("", "402");
        }
    }
}
