/*
 * Holds one page of products under a third-level category. The items reuse the search result type,
 * and totalPage gives the number of pages.
 */
package com.galmerex.network.model.category;

import com.galmerex.network.model.search.SearchResponse;
import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: galmerex/category/getProduct 三级分类下的商品, 商品项与搜索结果相同
 */
public class ThirdCateResponse extends CJWResponse<ThirdCateResponse.ProductList> {

    public static class ProductList {

        private int totalPage;
        private List<SearchResponse.SResponse.SearchResult> product_list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<SearchResponse.SResponse.SearchResult> getProduct_list() {
            return product_list;
        }
    }
}
