/*
 * Mutable bean holding a path, an int selection order and a selected flag. Fields read as null, 0
 * and false until set, and nothing ties the flag to the order value.
 */
package app.model;

public class ApiResponse {

    private String path;
    private int selectionOrder;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSelectionOrder() {
        return selectionOrder;
    }

    public void setSelectionOrder(int selectionOrder) {
        this.selectionOrder = selectionOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
