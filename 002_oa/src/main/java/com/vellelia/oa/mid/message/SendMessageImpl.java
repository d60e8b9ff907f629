/*
 * Writes portal messages as OA_Message rows, one per receiver id, through the context's database
 * manager with one prepared insert reused for every row.
 */
package com.vellelia.oa.mid.message;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Date;

public class SendMessageImpl {

    /**
     * 发送消息: stores one OA_Message row per receiver id in receiverIDs (comma separated); the
     * receiver's portal mail list reads them. Returns whether a message was stored.
     */
    public static Boolean sendMessage(DefaultContext context, boolean emergency, String projectKey, Date sendTime,
            Long senderID, String topic, String content, String receiverIDs, Long instanceID, String billKey,
            String billNO, Long billOID) throws Throwable {
        // Null or blank receiver text stores nothing and returns false before the database is
        // touched.
        if (StringUtil.isBlankOrNull(receiverIDs)) {
            return false;
        }
        IDBManager dbm = context.getDBManager();
        String sql = "insert into OA_Message(OID,SOID,ProjectKey,Emergency,SendTime,SenderID,Topic,Content,ReceiverID,InstanceID,BillKey,BillNO,BillOID) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
        int count = 0;
        for (String receiverID : receiverIDs.split(",")) {
            // Empty pieces, as from "3,,5" or a trailing comma, are skipped.
            if (StringUtil.isBlankOrNull(receiverID)) {
                continue;
            }
            // Each row gets a fresh OID, also used as its SOID.
            Long oid = context.applyNewOID();
            // Emergency is stored as 1 or 0. Summing the affected rows means "3,,5" inserts two
            // rows and returns true.
            count += dbm.execPrepareUpdate(sql, oid, oid, projectKey, emergency ? 1 : 0, sendTime, senderID, topic, content,
                    TypeConvertor.toLong(receiverID), instanceID, billKey, billNO, billOID);
        }
        return count > 0;
    }
}
