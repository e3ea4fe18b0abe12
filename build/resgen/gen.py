#!/usr/bin/env python3
"""Resource generator: writes every resource the code names.
Usage: python3 gen.py [values] [public] [art] [menus] [layouts] [all]
Reads src/main/java, writes src/main/res. An XML file with 'hand-written' in its first lines is kept as it is."""
import sys, os, re, pickle, collections, subprocess
os.makedirs("target/resgen", exist_ok=True)
subprocess.run(["python3", "build/resgen/libnames.py"], check=True, capture_output=True)
from common import *
import db as dbmod
from values import *
from ctx import load, call_at

def calls_of(db, t, n):
    out = set()
    for rel, s, e in db['byname'][(t, n)]:
        ca = call_at(load(rel), s)
        if ca: out.add(ca['name'])
        if ca:
            par = call_at(load(rel), ca['open'])
            if par: out.add('^' + par['name'])
    return out

def app_names(db, t):
    return sorted(n for (tt, n) in db['byname'] if tt == t and n not in LIB.get(t, ()))

HEAD = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
TAIL = '</resources>\n'

def stage_values(db):
    skip = {}
    strings, plurals = gen_strings(db, LIB)
    strings.setdefault('app_name', 'Phone')
    body = ''.join('    <string name="%s">%s</string>\n' % (n, xml_text(v)) for n, v in sorted(strings.items())
                   if n not in LIB.get('string', ()))
    write(RES + '/values/strings.xml', HEAD + body + TAIL)
    body = ''
    for n, qs in sorted(plurals.items()):
        body += '    <plurals name="%s">\n' % n
        for q, v in qs:
            body += '        <item quantity="%s">%s</item>\n' % (q, xml_text(v))
        body += '    </plurals>\n'
    write(RES + '/values/plurals.xml', HEAD + body + TAIL)
    # dimens
    body = ''
    for n in app_names(db, 'dimen'):
        v = dimen_value(n, calls_of(db, 'dimen', n))
        if v[0] == 'float':
            body += '    <item name="%s" format="float" type="dimen">%s</item>\n' % (n, v[1])
        else:
            body += '    <dimen name="%s">%s</dimen>\n' % (n, v[1])
    write(RES + '/values/dimens.xml', HEAD + body + TAIL)
    body = ''.join('    <color name="%s">%s</color>\n' % (n, color_value(n)) for n in app_names(db, 'color'))
    write(RES + '/values/colors.xml', HEAD + body + TAIL)
    body = ''.join('    <integer name="%s">%d</integer>\n' % (n, integer_value(n, calls_of(db, 'integer', n)))
                   for n in app_names(db, 'integer'))
    write(RES + '/values/integers.xml', HEAD + body + TAIL)
    body = ''.join('    <bool name="%s">%s</bool>\n' % (n, bool_value(n)) for n in app_names(db, 'bool'))
    write(RES + '/values/bools.xml', HEAD + body + TAIL)
    body = ''.join('    <fraction name="%s">67%%</fraction>\n' % n for n in app_names(db, 'fraction'))
    write(RES + '/values/fractions.xml', HEAD + body + TAIL)
    pinned_ids = set(n for (t, num), n in db['numnames'].items() if t == 'id')
    body = ''.join('    <item type="id" name="%s"/>\n' % n for n in sorted(set(app_names(db, 'id')) | pinned_ids))
    write(RES + '/values/ids.xml', HEAD + body + TAIL)
    write(RES + '/values/arrays.xml', HEAD + gen_arrays(db) + TAIL)
    attrs_body, theme_items = gen_attrs(db)
    write(RES + '/values/attrs.xml', HEAD + attrs_body + TAIL)
    write(RES + '/values/styles.xml', HEAD + gen_styles(db, theme_items) + TAIL)

# ---------- arrays ----------
US_STATES = [('AL', 'Alabama'), ('AK', 'Alaska'), ('AZ', 'Arizona'), ('AR', 'Arkansas'), ('CA', 'California'),
             ('CO', 'Colorado'), ('CT', 'Connecticut'), ('DE', 'Delaware'), ('DC', 'District of Columbia'),
             ('FL', 'Florida'), ('GA', 'Georgia'), ('HI', 'Hawaii'), ('ID', 'Idaho'), ('IL', 'Illinois'),
             ('IN', 'Indiana'), ('IA', 'Iowa'), ('KS', 'Kansas'), ('KY', 'Kentucky'), ('LA', 'Louisiana'),
             ('ME', 'Maine'), ('MD', 'Maryland'), ('MA', 'Massachusetts'), ('MI', 'Michigan'), ('MN', 'Minnesota'),
             ('MS', 'Mississippi'), ('MO', 'Missouri'), ('MT', 'Montana'), ('NE', 'Nebraska'), ('NV', 'Nevada'),
             ('NH', 'New Hampshire'), ('NJ', 'New Jersey'), ('NM', 'New Mexico'), ('NY', 'New York'),
             ('NC', 'North Carolina'), ('ND', 'North Dakota'), ('OH', 'Ohio'), ('OK', 'Oklahoma'), ('OR', 'Oregon'),
             ('PA', 'Pennsylvania'), ('RI', 'Rhode Island'), ('SC', 'South Carolina'), ('SD', 'South Dakota'),
             ('TN', 'Tennessee'), ('TX', 'Texas'), ('UT', 'Utah'), ('VT', 'Vermont'), ('VA', 'Virginia'),
             ('WA', 'Washington'), ('WV', 'West Virginia'), ('WI', 'Wisconsin'), ('WY', 'Wyoming')]
STROKES = ['1', '2', '3', '4', '5', '6', '7', '8', '9', '10', '11', '12', '13', '14', '15', '16', '17', '#']
ARRAYS = {
    'usa_short_state_name': [a for a, b in US_STATES],
    'usa_long_state_name': [b for a, b in US_STATES],
    'allow_list_country': ['US', 'CA'],
    'usa_special_area_code_number': [],
    'usa_special_area_code_number_correction': [],
    'blood_types_for_save': ['A+', 'A-', 'B+', 'B-', 'AB+', 'AB-', 'O+', 'O-'],
    'organ_donor_types_for_save': ['Yes', 'No'],
    'unsaved_call_log_add_items': ['Create contact', 'Update existing'],
    'background_color_array_phone': ['Light', 'Dark', 'Transparent'],
    'index_string_favorite_array_stroke': ['\u2605', 'G'] + STROKES,
    'index_string_favorite_array_stroke_no_groups': ['\u2605'] + STROKES,
    'index_string_favorite_array_stroke_no_favorite': ['G'] + STROKES,
    'index_string_favorite_array_stroke_no_favorite_no_groups': STROKES,
    'index_string_favorite_array_compare_stroke': ['\u2605', 'G'] + STROKES,
    'index_string_favorite_array_compare_stroke_no_groups': ['\u2605'] + STROKES,
    'index_string_favorite_array_compare_stroke_no_favorite': ['G'] + STROKES,
    'index_string_favorite_array_compare_stroke_no_favorite_no_groups': STROKES,
}

def gen_arrays(db):
    body = ''
    for n in app_names(db, 'array'):
        calls = calls_of(db, 'array', n)
        if 'obtainTypedArray' in calls or 'gradient' in n or 'stops' in n:
            body += '    <array name="%s">\n        <item>0.0</item>\n        <item>0.5</item>\n        <item>1.0</item>\n    </array>\n' % n
            continue
        items = ARRAYS.get(n)
        if items is None:
            ws = split_words(n)
            core = [w for w in ws if w not in ('array', 'list', 'items', 'names', 'keys', 'entries')] or ws
            items = ['%s %d' % (words_text(core), i) for i in (1, 2, 3)]
        body += '    <string-array name="%s">\n' % n
        for it in items:
            body += '        <item>%s</item>\n' % xml_text(it)
        body += '    </string-array>\n'
    return body

# ---------- attrs / styleables ----------
def gen_attrs(db):
    body = ''
    theme = []
    styleables = {}
    names = sorted(n for (tt, n) in db['byname'] if tt == 'styleable')
    bases = [n for n in names if not any(n.startswith(b + '_') for b in names if b != n)]
    bases = [b for b in bases if b not in LIB.get('styleable', ())]
    for b in bases:
        styleables[b] = []
    for n in names:
        for b in bases:
            if n.startswith(b + '_'):
                styleables[b].append(n[len(b) + 1:])
    declared = set()
    for n in app_names(db, 'attr'):
        calls = calls_of(db, 'attr', n)
        if re.search(r'percent|ratio|_size_|margin_size', n) and ('scaleByResource' in calls or 'getInteger' in calls or n.endswith(('_vertical', '_horizontal', '_percent'))):
            fmt = 'integer'
        elif n.startswith('state_'):
            fmt = 'boolean'
        elif n.endswith('Style') or n.endswith('_style') or 'style' in n.lower() or 'theme' in n.lower():
            fmt = 'reference'
        elif 'resolveColor' in calls or 'color' in n.lower() or '^resolveColor' in calls:
            fmt = 'color|reference'
            theme.append((n, '@color/' + next_color(n)))
        elif 'elevation' in n or 'margin' in n or 'padding' in n or 'size' in n or 'height' in n or 'width' in n:
            fmt = 'dimension|reference'
            theme.append((n, '8dp'))
        else:
            fmt = 'reference|color|dimension|integer|boolean|float|string'
        body += '    <attr name="%s" format="%s"/>\n' % (n, fmt)
        declared.add(n)
    fmts = {'summaryOn': 'string', 'summaryOff': 'string', 'disableDependentsState': 'boolean', 'fragment': 'string'}
    for b, attrs in sorted(styleables.items()):
        body += '    <declare-styleable name="%s">\n' % b
        for a in attrs:
            if a.startswith('android_'):
                body += '        <attr name="android:%s"/>\n' % a[len('android_'):]
            elif a in LIB.get('attr', ()) or a in declared:
                body += '        <attr name="%s"/>\n' % a
            else:
                body += '        <attr name="%s" format="%s"/>\n' % (a, fmts.get(a, 'reference|string'))
        body += '    </declare-styleable>\n'
    return body, theme

EXTRA_COLORS = {}
def next_color(n):
    cn = 'attr_' + n
    EXTRA_COLORS[cn] = color_value(n)
    return cn

# ---------- styles ----------
DIALOG_CALLS = {'AlertDialogBuilder', 'DialogBuilder', 'super', 'd', 'setStyle', 'Builder', 'ContextThemeWrapper',
                'ThemedDialog', 'AlertDialog', 'setTheme', 'i'}
TEXT_CALLS = {'setTextAppearance', 'TextAppearanceSpan', 'setCollapsedTitleTextAppearance', 'setExpandedTitleTextAppearance',
              'setTitleTextAppearance', 'setSubtitleTextAppearance'}

def gen_styles(db, theme_items):
    body = '    <style name="DialerTheme" parent="Theme.MaterialComponents.DayNight.NoActionBar">\n'
    for a, v in theme_items:
        body += '        <item name="%s">%s</item>\n' % (a, v)
    body += '    </style>\n'
    for n in app_names(db, 'style'):
        calls = calls_of(db, 'style', n)
        low = n.lower()
        if 'setAnimationStyle' in calls or low.startswith('base_animation') or 'animation' in low:
            body += ('    <style name="%s">\n        <item name="android:windowEnterAnimation">@anim/fade_in</item>\n'
                     '        <item name="android:windowExitAnimation">@anim/fade_out</item>\n    </style>\n') % n
        elif calls & TEXT_CALLS or re.search(r'text|appearance|^light$|^regular$|^semibold$|bold', low):
            weight = {'light': 'sans-serif-light', 'regular': 'sans-serif', 'semibold': 'sans-serif-medium'}.get(low)
            body += '    <style name="%s" parent="TextAppearance.AppCompat">\n' % n
            if weight:
                body += '        <item name="android:fontFamily">%s</item>\n' % weight
            if 'bold' in low and not weight:
                body += '        <item name="android:textStyle">bold</item>\n'
            if 'title' in low or 'header' in low:
                body += '        <item name="android:textSize">18sp</item>\n'
            if 'link' in low or 'highlight' in low:
                body += '        <item name="android:textColor">@color/style_link_text_color</item>\n'
                EXTRA_COLORS['style_link_text_color'] = '#FF3E91FF'
            body += '    </style>\n'
        elif 'ButtonStyle' in calls or 'button' in low:
            body += '    <style name="%s" parent="Widget.MaterialComponents.Button.TextButton"/>\n' % n
        elif 'transparent' in low:
            body += ('    <style name="%s" parent="Theme.MaterialComponents.DayNight.NoActionBar">\n'
                     '        <item name="android:windowIsTranslucent">true</item>\n'
                     '        <item name="android:windowBackground">@android:color/transparent</item>\n    </style>\n') % n
        elif calls & DIALOG_CALLS or re.search(r'dialog|theme', low):
            parent = 'Theme.MaterialComponents.DayNight.Dialog' if ('setStyle' in calls or 'floating' in low or 'preview' in low) \
                else 'Theme.MaterialComponents.DayNight.Dialog.Alert'
            body += '    <style name="%s" parent="%s"/>\n' % (n, parent)
        elif 'BadgeView' in calls or 'badge' in low:
            body += '    <style name="%s">\n        <item name="android:textSize">11sp</item>\n    </style>\n' % n
        else:
            body += '    <style name="%s"/>\n' % n
    return body

def main(stages):
    if os.environ.get('REUSE'):
        db = pickle.load(open('target/resgen/db.pickle', 'rb'))
        import ctx
        ctx._cache.update(db['code'])
    else:
        db = dbmod.build()
        pickle.dump(db, open('target/resgen/db.pickle', 'wb'))
    if 'values' in stages or 'all' in stages:
        stage_values(db)
        if EXTRA_COLORS:
            p = RES + '/values/colors.xml'
            s = open(p).read().replace(TAIL, '')
            s += ''.join('    <color name="%s">%s</color>\n' % (k, v) for k, v in sorted(EXTRA_COLORS.items()))
            write(p, s + TAIL)
    for st in ('art', 'layouts', 'public'):
        if st in stages or 'all' in stages:
            mod = __import__('stage_' + st)
            mod.run(db)

if __name__ == '__main__':
    main(sys.argv[1:] or ['all'])
