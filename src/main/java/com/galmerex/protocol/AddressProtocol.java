/*
 * Holds one static address shared across the process, which is null until some caller assigns it.
 */
package com.galmerex.protocol;

import com.galmerex.network.model.order.GetAddressListResponse;

public class AddressProtocol {

	public static GetAddressListResponse.Address mAddress = null;
}
