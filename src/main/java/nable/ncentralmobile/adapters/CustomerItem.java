/*
 * Holds one T_Customer as the data item of a customer tree node.
 */
package nable.ncentralmobile.adapters;

import nable.ncentralmobile.soap.objects.T_Customer;

public class CustomerItem {
    public CustomerItem(T_Customer customer)
    {
        this.customer = customer;
    }

    public T_Customer customer;
}
