package com.torsalio.api.service;

import com.torsalio.dao.refreshTokenDao;
import com.torsalio.dao.tim.TIMRegisterDao;

import d.b.f_2;
import d.b.o;
import d.b.u;

import java.util.Map;

public interface AccountAuthApi {

    /**
     * The token refresh goes to the oauth-service tree. Its result is parsed as refreshTokenDao.
     */
    @o(a = "oauth-service/oauth/token")
    d.b_2<refreshTokenDao> refreshToken(@u Map<String, Object> params);

    /**
     * The account import goes to the user service rather than oauth-service.
     */
    @f_2(a = "cloud-service-user/user/accountimport")
    d.b_2<TIMRegisterDao> importUserAccount(@u Map<String, Object> params);
}
