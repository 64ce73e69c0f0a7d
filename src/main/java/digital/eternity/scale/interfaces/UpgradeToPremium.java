/*
 * Callback that DrawerAdapter calls when the upgrade button is clicked.
 */
package digital.eternity.scale.interfaces;

public interface UpgradeToPremium {

    void clickOnUpgradeToPremium();
}
