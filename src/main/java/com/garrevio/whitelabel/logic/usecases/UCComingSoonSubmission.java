/*
 * Sends an e-mail address and postcode to the backend's coming-soon endpoint and returns the
 * parsed answer. The Request object itself is the post body, and Response, Result and Errors
 * mirror the answer's nesting so that ServiceFactory.parse can fill them.
 */
package com.garrevio.whitelabel.logic.usecases;

import com.garrevio.whitelabel.ServiceFactory;

/**
 * Leaves an e-mail address to be told when a store opens near the postcode. The backend checks
 * the address: result.status false with errors.email when it is not valid.
 */
public class UCComingSoonSubmission extends UseCase<UCComingSoonSubmission.Request, UCComingSoonSubmission.Response> {

    public static class Request {
        public final String email;
        public final String postcode;

        Request(String email, String postcode) {
            this.email = email;
            this.postcode = postcode;
        }
    }

    public static class Response {
        public Result result;
    }

    public static class Result {
        public boolean status;
        public Errors errors;
    }

    public static class Errors {
        public String email;
    }

    public UCComingSoonSubmission(ServiceFactory services) {
        super(services);
    }

    public static Request createRequest(String email, String postcode) {
        return new Request(email, postcode);
    }

    @Override
    protected Response run(Request request) throws Exception {
        // An address the backend rejects still comes back as a parsed Response rather than an
        // exception, so callers must check result.status in onResult.
        return ServiceFactory.parse(services.post("coming-soon", request), Response.class);
    }
}
