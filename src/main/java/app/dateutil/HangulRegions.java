/*
 * Two static tables of Korean place names and a one-syllable Hangul regex, all built once when the
 * class loads. `regionNames` is a list of two sets. Index 0 holds top-level region names in both
 * long and short forms, such as 충청남 and 충남. Index 1 holds city, county and district names. The
 * class has no instance members, so everything is reached statically.
 */
package app.dateutil;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import kotlin.collections.SetsKt;

import kotlin.text.Regex;

public abstract class HangulRegions {

    public static final List regionNames;
    public static final Regex hangulPattern;

    static {
        // The sets match only exact strings. Some names, such as 광주, appear in both sets, so a
        // lookup that tries each set in turn can match at either level. The list and sets are raw
        // types, so callers must cast the elements.
        regionNames = CollectionsKt.listOf(new Set[]{
            SetsKt.setOf(
                new String[]{"서울", "부산", "인천", "대구", "광주", "대전", "울산", "세종", "경기", "강원", "충청남", "충남", "충청북", "충북", "전라남", "전남", "전라북", "전북", "경상남", "경남", "경상북", "경북", "제주"}),
            SetsKt.setOf(
                new String[]{"가평", "강남", "강동", "강릉", "강북", "강서", "강진", "강화", "거제", "거창", "경산", "경주", "계룡", "계양", "고령", "고성", "고양", "고창", "고흥", "곡성", "공주", "과천", "관악", "광명", "광산", "광양", "광주", "광진", "괴산", "구례", "구로", "구리", "구미", "군산", "군위", "군포", "금산", "금정", "금천", "기장", "김제", "김천", "김포", "김해", "나주", "남구", "남동", "남양주", "남원", "남해", "노원", "논산", "단양", "달서", "달성", "담양", "당진", "대덕", "도봉", "동구", "동대문", "동두천", "동래", "동작", "동해", "마포", "목포", "무안", "무주", "문경", "미추홀", "밀양", "보령", "보성", "보은", "봉화", "부산진", "부안", "부여", "부천", "부평", "북구", "사상", "사천", "사하", "산청", "삼척", "상주", "서구", "서대문", "서산", "서천", "서초", "성남", "성동", "성북", "성주", "속초", "송파", "수성", "수영", "수원", "순창", "순천", "시흥", "신안", "아산", "안동", "안산", "안성", "안양", "양구", "양산", "양양", "양주", "양천", "양평", "여수", "여주", "연수", "연제", "연천", "영광", "영덕", "영도", "영동", "영등포", "영암", "영양", "영월", "영주", "영천", "예산", "예천", "오산", "옥천", "옹진", "완도", "완주", "용산", "용인", "울릉", "울주", "울진", "원주", "유성", "은평", "음성", "의령", "의성", "의왕", "의정부", "이천", "익산", "인제", "임실", "장성", "장수", "장흥", "전주", "정선", "정읍", "제천", "종로", "중구", "중랑", "증평", "진도", "진안", "진주", "진천", "창녕", "창원", "천안", "철원", "청도", "청송", "청양", "청주", "춘천", "충주", "칠곡", "태백", "태안", "통영", "파주", "평창", "평택", "포천", "포항", "하남", "하동", "함안", "함양", "함평", "합천", "해남", "해운대", "홍성", "홍천", "화성", "화순", "화천", "횡성"})
        });
        // The range 가-힣 spans the precomposed Hangul syllable block U+AC00–U+D7A3. One match is a
        // single complete syllable; standalone jamo such as ㄱ do not match.
        hangulPattern = new Regex("[가-힣]");
    }


}
