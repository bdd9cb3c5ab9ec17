package br.com.aldevo.taxista.activity.chat;

/**
 * One chat message of a ride, as the chat API sends and receives it (Gson, by field name).
 * statusError is set on a message that failed to send, so its row is drawn in the error style.
 */
public class Message {

    int rideId;
    int userId;
    String message;
    String hour;
    transient boolean statusError;

    public Message(int rideId, int userId, String message) {
        this.rideId = rideId;
        this.userId = userId;
        this.message = message;
    }

    public int getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }
}
