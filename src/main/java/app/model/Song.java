package app.model;

/**
 * Mutable bean of a product for sale and its seller: ids, names, image, description, price, images
 * with a shown index, product status, and the seller's phone and e-mail with an int setting for
 * each. LoadSellerTask fills only phoneSetting and emailSetting, leaving every other field null or
 * 0.
 */
public class Song {

    private int productId;
    private String sellerName;
    private String name;
    /**
     * Has a setter but no getter, so it is stored but cannot be read back through this class.
     */
    private String productImage;
    private String description;
    /**
     * Price is a String, returned exactly as set.
     */
    private String price;
    /**
     * LoadSellerTask reads this from the row's saticiCep key.
     */
    private int phoneSetting;
    private int emailSetting;
    private String userPhone;
    private String userEmail;
    private String[] imageUrls;
    /**
     * Not checked against imageUrls; a reader must keep it between 0 and the array length minus 1.
     */
    private int imageIndex;
    private int productStatus;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPhoneSetting() {
        return phoneSetting;
    }

    public void setPhoneSetting(int phoneSetting) {
        this.phoneSetting = phoneSetting;
    }

    public int getEmailSetting() {
        return emailSetting;
    }

    public void setEmailSetting(int emailSetting) {
        this.emailSetting = emailSetting;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }
}
