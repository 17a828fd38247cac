/*
 * Registers itself through QkServiceDeclare as the singleton implementation of AdService and adds
 * no members of its own.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import com.norvarel.framework.core.service.QkServiceDeclare;

@QkServiceDeclare(api = AdService.class, singleton = true)
public class CPCADServiceImpl implements AdService {
}
