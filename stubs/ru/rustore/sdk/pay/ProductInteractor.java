/* Stand-in for RuStore pay's ProductInteractor: builds a Product for each queried id. */
package ru.rustore.sdk.pay;

import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductId;

public final class ProductInteractor {

    ProductInteractor() {
    }

    public Task<List<Product>> getProducts(List<ProductId> productIds) {
        List<Product> products = new ArrayList<>();
        for (ProductId id : productIds) {
            products.add(new Product(id));
        }
        return Task.completed(products);
    }
}
