package digital.eternity.scale.object;

/**
 * One row of the navigation drawer: its title and its icon.
 */
public class DrawerMenu {
    private String menuTitle;
    private int iconResource;

    public DrawerMenu(String menuTitle, int iconResource) {
        this.menuTitle = menuTitle;
        this.iconResource = iconResource;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getIconResource() {
        return iconResource;
    }
}
