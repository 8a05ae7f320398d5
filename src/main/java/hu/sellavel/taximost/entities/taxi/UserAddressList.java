/*
 * Holds a list of UserAddress entries. The constructor and the setter both keep the given list
 * itself rather than a copy, and the no-arg constructor leaves the list null.
 */
package hu.sellavel.taximost.entities.taxi;

import java.io.Serializable;
import java.util.List;

public class UserAddressList implements Serializable {
    
    private static final long serialVersionUID = 2371956048087375342L;
    
    private List<UserAddress> addresses;

    public UserAddressList() {}
    
    public UserAddressList(List<UserAddress> a) {
        addresses = a;
    }

    public List<UserAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<UserAddress> a) {
        addresses = a;
    }
}
