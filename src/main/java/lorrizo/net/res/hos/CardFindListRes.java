/*
 * Response holding a list of CardInfos entries; unknown JSON properties are ignored when Jackson
 * binds it.
 */
package lorrizo.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardFindListRes extends MBaseResult {

    public List<CardInfos> list;
}
