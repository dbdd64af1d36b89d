package app.model;

/**
 * One payout request of the member; a paid one is a receipt (dekont). Method 1 is bank transfer,
 * 2 Papara, any other İninal; status 0 is waiting and 1 paid.
 */
public class Receipt {

    private int method;
    private String name;
    private int amount;
    private String date;
    private int status;

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
