// Stand-in for the platform's operation failure: its message fails the operation.
package kd.bos.entity.operate;

public class OperationException extends RuntimeException {

    private String title;
    private String message;

    public OperationException(String pkValue, String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
