/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the SKU details query. */
package g.b.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class m_2 implements Callable<Object> {
    private final d client;
    private final List<t> skus;
    private final p listener;

    public m_2(d client, String type, List<t> skus, p listener) {
        this.client = client;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Object call() {
        List<t> found = new ArrayList<>();
        for (t sku : skus) {
            if (sku.a.equals(client.storeSku())) {
                found.add(sku);
            }
        }
        listener.a(new g_2(0), found);
        return null;
    }
}
