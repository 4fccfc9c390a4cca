/*
 * Holds integer Android resource IDs for endpoint strings, one constant for each stage and region
 * combination named in the field. Resources.getString resolves an ID to its text.
 */
package com.amazon.alexa.hint.client;

public final class R$string {
    /**
     * These are static final compile-time constants, so Java inlines them into code that
     * references them. Any change needs those callers recompiled.
     */
    public static final int endpoint_beta_na = 2131755109;
    public static final int endpoint_gamma_eu = 2131755110;
    public static final int endpoint_gamma_fe = 2131755111;
    public static final int endpoint_gamma_na = 2131755112;
    public static final int endpoint_prod_eu = 2131755113;
    public static final int endpoint_prod_fe = 2131755114;
    public static final int endpoint_prod_na = 2131755115;
    public static final int endpoint_sim_alpha = 2131755116;
    public static final int endpoint_sim_alpha_eu = 2131755117;
    public static final int endpoint_sim_beta = 2131755118;
    public static final int endpoint_sim_beta_eu = 2131755119;
    public static final int endpoint_sim_gamma_eu = 2131755120;
    public static final int endpoint_sim_gamma_fe = 2131755121;
    public static final int endpoint_sim_gamma_na = 2131755122;
    public static final int endpoint_sim_preprod_eu = 2131755124;
    public static final int endpoint_sim_preprod_fe = 2131755125;
    public static final int endpoint_sim_preprod_na = 2131755126;
    public static final int endpoint_sim_prerelease_eu = 2131755128;
    public static final int endpoint_sim_prerelease_fe = 2131755129;
    public static final int endpoint_sim_prerelease_na = 2131755130;
}
