// Stand-in for the platform's message center: each message sent is kept as a row of the entity "sentmessage", which the runner's output shows.
package kd.bos.servicehelper.message;

import host.Store;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;

public class MessageServiceHelper {

    public static void sendMessage(Object receiverId, String title, String content) {
        DynamicObject message = new DynamicObject(new BasedataEntityType("sentmessage"));
        message.set("receiver", receiverId);
        message.set("title", title);
        message.set("content", content);
        Store.save(message);
    }
}
