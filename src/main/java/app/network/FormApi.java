package app.network;

import o.n0.d;
import o.n0.l_2;

public interface FormApi {

    /**
     * Three form fields; each entry key pairs with the argument after it.
     */
    @d
    @l_2("FORM_ID_PLACEHOLDER/formResponse")
    o.d<Void> submitForm(
            @o.n0.b("entry.302435211") String name,
            @o.n0.b("entry.550505199") String email,
            @o.n0.b("entry.264646940") String comment
    );
}
