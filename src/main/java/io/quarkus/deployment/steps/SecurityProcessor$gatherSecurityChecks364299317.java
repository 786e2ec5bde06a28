/*
 * Registers the security checks for the four security interceptor classes. One
 * SecurityCheckRecorder first creates eight checks, two each of rolesAllowed, permitAll,
 * authenticated and denyAll, and stores each under its own key. It then creates a builder and
 * attaches one check to each interceptor's constructor and to its intercept method. Each pair has
 * two distinct instances, so the constructor and the intercept method of one interceptor get
 * separate checks. After all eight registrations, create receives the filled builder.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.spi.runtime.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks364299317 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        Object[] locals = new Object[12];
        deploy_0(context, locals);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new SecurityCheckRecorder();
        // This single-element role array is passed to the first rolesAllowed check, which is later
        // attached to the RolesAllowedInterceptor constructor; a second, separate array is used
        // for the check on its intercept method.
        String[] initRoles = { "" };
        locals[2] = initRoles;
        String[] initRolesArg = (String[]) locals[2];
        SecurityCheckRecorder securityCheckRecorder = (SecurityCheckRecorder) locals[0];
        context.putValue("proxykey80",
                securityCheckRecorder.rolesAllowed(initRolesArg));
        String[] interceptRoles = { "" };
        locals[3] = interceptRoles;
        String[] interceptRolesArg = (String[]) locals[3];
        context.putValue("proxykey81",
                securityCheckRecorder.rolesAllowed(interceptRolesArg));
        // In each pair of same-kind checks, the lower key goes to the constructor and the higher
        // key to intercept; for example, the check stored under proxykey82 goes to the
        // PermitAllInterceptor constructor and the one under proxykey83 goes to its intercept
        // method.
        context.putValue("proxykey82", securityCheckRecorder.permitAll());
        context.putValue("proxykey83", securityCheckRecorder.permitAll());
        context.putValue("proxykey84", securityCheckRecorder.authenticated());
        context.putValue("proxykey85", securityCheckRecorder.authenticated());
        context.putValue("proxykey86", securityCheckRecorder.denyAll());
        context.putValue("proxykey87", securityCheckRecorder.denyAll());
        // The builder is stored in the context and read back before each addMethod call, so every
        // registration and the final create act on this one stored RuntimeValue.
        context.putValue("proxykey89", securityCheckRecorder.newBuilder());
        // Parameter types are given as class-name strings; the intercept methods take one
        // InvocationContext, and the constructor entries use empty arrays.
        String[] denyAllInterceptParams = { "javax.interceptor.InvocationContext" };
        locals[4] = denyAllInterceptParams;
        String[] denyAllInterceptParamTypes = (String[]) locals[4];
        Object denyAllInterceptBuilder = context.getValue("proxykey89");
        // Each addMethod call names a class, a method and its parameter types, and binds that
        // method to one of the stored checks, here the denyAll instance under proxykey87.
        securityCheckRecorder.addMethod((RuntimeValue) denyAllInterceptBuilder,
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor",
                "intercept", denyAllInterceptParamTypes,
                (SecurityCheck) context.getValue("proxykey87"));
        String[] denyAllInitParams = {};
        locals[5] = denyAllInitParams;
        String[] denyAllInitParamTypes = (String[]) locals[5];
        Object denyAllInitBuilder = context.getValue("proxykey89");
        // Methods are identified by the JVM name "<init>" for constructors, so the constructor of
        // each interceptor gets its own entry separate from intercept.
        securityCheckRecorder.addMethod((RuntimeValue) denyAllInitBuilder,
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor",
                "<init>", denyAllInitParamTypes,
                (SecurityCheck) context.getValue("proxykey86"));
        String[] permitAllInitParams = {};
        locals[6] = permitAllInitParams;
        String[] permitAllInitParamTypes = (String[]) locals[6];
        Object permitAllInitBuilder = context.getValue("proxykey89");
        securityCheckRecorder.addMethod((RuntimeValue) permitAllInitBuilder,
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor",
                "<init>", permitAllInitParamTypes,
                (SecurityCheck) context.getValue("proxykey82"));
        String[] authenticatedInterceptParams = { "javax.interceptor.InvocationContext" };
        locals[7] = authenticatedInterceptParams;
        String[] authenticatedInterceptParamTypes = (String[]) locals[7];
        Object authenticatedInterceptBuilder = context.getValue("proxykey89");
        securityCheckRecorder.addMethod((RuntimeValue) authenticatedInterceptBuilder,
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor",
                "intercept", authenticatedInterceptParamTypes,
                (SecurityCheck) context.getValue("proxykey85"));
        String[] rolesAllowedInitParams = {};
        locals[8] = rolesAllowedInitParams;
        String[] rolesAllowedInitParamTypes = (String[]) locals[8];
        Object rolesAllowedInitBuilder = context.getValue("proxykey89");
        securityCheckRecorder.addMethod((RuntimeValue) rolesAllowedInitBuilder,
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor",
                "<init>", rolesAllowedInitParamTypes,
                (SecurityCheck) context.getValue("proxykey80"));
        String[] rolesAllowedInterceptParams = { "javax.interceptor.InvocationContext" };
        locals[9] = rolesAllowedInterceptParams;
        String[] rolesAllowedInterceptParamTypes = (String[]) locals[9];
        Object rolesAllowedInterceptBuilder = context.getValue("proxykey89");
        securityCheckRecorder.addMethod((RuntimeValue) rolesAllowedInterceptBuilder,
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor",
                "intercept", rolesAllowedInterceptParamTypes,
                (SecurityCheck) context.getValue("proxykey81"));
        String[] permitAllInterceptParams = { "javax.interceptor.InvocationContext" };
        locals[10] = permitAllInterceptParams;
        String[] permitAllInterceptParamTypes = (String[]) locals[10];
        Object permitAllInterceptBuilder = context.getValue("proxykey89");
        securityCheckRecorder.addMethod((RuntimeValue) permitAllInterceptBuilder,
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor",
                "intercept", permitAllInterceptParamTypes,
                (SecurityCheck) context.getValue("proxykey83"));
        String[] authenticatedInitParams = {};
        locals[11] = authenticatedInitParams;
        String[] authenticatedInitParamTypes = (String[]) locals[11];
        Object authenticatedInitBuilder = context.getValue("proxykey89");
        securityCheckRecorder.addMethod((RuntimeValue) authenticatedInitBuilder,
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor",
                "<init>", authenticatedInitParamTypes,
                (SecurityCheck) context.getValue("proxykey84"));
        SecurityCheckRecorder createRecorder = (SecurityCheckRecorder) locals[0];
        // create runs last, after all eight addMethod calls, so the builder it receives already
        // holds every mapping registered above.
        createRecorder.create((RuntimeValue) context.getValue("proxykey89"));
    }
}
