/*
 * Empty service interface, implemented by CPCADServiceImpl; it declares no methods.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

public interface AdService {

}
