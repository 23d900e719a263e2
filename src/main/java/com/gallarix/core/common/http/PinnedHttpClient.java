package com.gallarix.core.common.http;

import com.gallarix.core.common.utils.NetworkUtils;

import f.c0;
import f.z;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class PinnedHttpClient extends AbstractMtpHttpClient implements IHttpClient {

    public PinnedHttpClient(final c0.b_2 builder, final String userAgent, final String publicKey, final NetworkUtils networkUtils, final long timeout, final z interceptor) throws KeyManagementException, NoSuchAlgorithmException, CertificateException {

        super(builder, userAgent, publicKey, networkUtils, false, timeout, interceptor);
    }

}
