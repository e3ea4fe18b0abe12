"""values/: strings, plurals, dimens, colours, integers, bools, arrays, attrs, styles, styleables, ids, fractions."""
import re, collections, hashlib
from common import *
from ctx import load, call_at, split_args

GETSTRING = re.compile(r'^(getString\d*|getText|getStringResource|getResourceString|getResString|getLocalizedString|'
                       r'getLocalString|getStringById|getStringRes|getStringForceEnglish|resolveString|showToastWithArgs|'
                       r'getQuantityString|getQuantityText|stringOf|N|getCombinedString)$')
INT_ARG = re.compile(r'^(-?\d+L?|.*\.size(\(\))?|.*\.length(\(\))?|.*[cC]ount|.*[cC]nt|.*\.toInt\(\)|.*\.toLong\(\)|'
                     r'Integer\.valueOf\(.*\)|.*[nN]um[A-Z]?\w*[^r]|.*\.count(\(\))?|.*[iI]ndex|.*[pP]osition|.*[mM]inutes?|'
                     r'.*[sS]econds?|.*[hH]ours?|.*[dD]ays?|max\w*|min\w*|.*Max|.*Min|.*[lL]imit|total\w*)$')

def is_int_arg(a):
    a = a.strip()
    if '"' in a or 'Number' in a or 'number' in a or 'name' in a.lower() or 'text' in a.lower() or 'str' in a.lower():
        return False
    return bool(INT_ARG.match(a))

def format_args(rel, s):
    """The format arguments a call site passes with a string/plurals resource, or None."""
    code = load(rel)
    ca = call_at(code, s)
    if not ca:
        return None
    args = ca['args']
    name = ca['name']
    after = code[ca['after']:ca['after'] + 12]
    # getString(id).format(a, b)
    if GETSTRING.match(name) and re.match(r'\s*\)?\s*\.format\(', after):
        o = code.index('(', ca['after'] + after.index('.format'))
        fa, _ = split_args(code, o)
        fa = [a for a, _ in fa]
        if fa and re.match(r'^(Locale\.\w+|locale|\w*[lL]ocale\w*)(\(\))?$', fa[0]):
            fa = fa[1:]
        return fa
    if name in ('getQuantityString', 'getQuantityText'):
        extra = args[ca['idx'] + 2:]
        return extra if extra else []
    if GETSTRING.match(name):
        extra = args[ca['idx'] + 1:]
        if extra:
            return extra
        # String.format(getString(id), a, b)
        par = call_at(code, ca['open'])
        if par and par['name'] == 'format':
            pa = par['args'][par['idx'] + 1:]
            return pa
        return []
    if name == 'format':
        pa = args[ca['idx'] + 1:]
        return pa
    return None

def placeholders(argsets, plural=False):
    """Placeholders for the widest argument list the callers pass."""
    n = max((len(a) for a in argsets), default=0)
    out = []
    for i in range(n):
        col = [a[i] for a in argsets if len(a) > i]
        isint = col and all(is_int_arg(x) for x in col)
        out.append('%%%d$%s' % (i + 1, 'd' if isint else 's'))
    return out

PREPS = {'in', 'to', 'for', 'with', 'from', 'of', 'by', 'as', 'on', 'at', 'using', 'via', 'and', 'or'}
DROP_PREFIX = ('menu', 'str', 'string', 'toast', 'dialog', 'popup', 'label', 'title', 'text', 'description', 'desc',
               'msg', 'tts', 'header', 'summary', 'btn', 'button', 'tab', 'pref', 'hint', 'common', 'nav')
DROP_SUFFIX = {'title', 'text', 'label', 'msg', 'message', 'body', 'summary', 'desc', 'description', 'header', 'tts',
               'str', 'string', 'txt', 'fmt', 'format', 'content', 'des'}

KEYPAD = {'one': '', 'two': 'ABC', 'three': 'DEF', 'four': 'GHI', 'five': 'JKL', 'six': 'MNO', 'seven': 'PQRS',
          'eight': 'TUV', 'nine': 'WXYZ', 'zero': '+', 'star': '', 'pound': '', 'plus': '+'}
FIXED = {'ok': 'OK', 'cancel': 'Cancel', 'delete': 'Delete', 'done': 'Done', 'yes': 'Yes', 'no': 'No',
         'common_positive_button': 'OK', 'common_negative_button': 'Cancel', 'common_neutral_button': 'Later',
         'positive_button': 'OK', 'negative_button': 'Cancel', 'unknown': 'Unknown', 'private_num': 'Private number',
         'payphone': 'Payphone', 'restricted': 'Restricted', 'voicemail': 'Voicemail', 'app_name': 'Phone'}

def string_text(name, phs):
    ws = split_words(name)
    if re.match(r'^N[a-z]', name):
        ws = ['n', ws[0][1:]] + ws[1:]
    while len(ws) > 1 and ws[-1].isdigit():
        ws = ws[:-1]
    m = re.search(r'key_letters_(?:t9_)?(\w+)$', name)
    if m and m.group(1).lower() in KEYPAD:
        return KEYPAD[m.group(1).lower()]
    if name in FIXED and not phs:
        return FIXED[name]
    if name.startswith('key_') or name.endswith('_key') or name.startswith('pref_key'):
        return name
    if name.endswith('_url') or name.startswith('url_'):
        return 'https://www.samsung.com/'
    core = list(ws)
    while len(core) > 1 and core[0] in DROP_PREFIX:
        core.pop(0)
    while len(core) > 1 and core[-1] in DROP_SUFFIX:
        core.pop()
    # role names made from a call site: positive_button -> OK, negative_button -> Cancel
    if ws[-2:] == ['positive', 'button']:
        core = ['OK'] if not phs else core
    elif ws[-2:] == ['negative', 'button']:
        core = ['cancel'] if not phs else core
    core = [w for w in core if not re.fullmatch(r'\d+', w)] or core
    if core and core[0] == 'n' and phs:
        core = core[1:]
        return phs[0] + ' ' + words_text(core).lower() + (' ' + ' '.join(phs[1:]) if phs[1:] else '')
    txt = words_text(core)
    if phs:
        if core and core[-1] in PREPS:
            txt = txt + ' ' + ' '.join(phs)
        else:
            txt = txt + ': ' + ', '.join(phs)
    return txt

def gen_strings(db, skip):
    """strings.xml and plurals.xml bodies."""
    out = {}
    plur = {}
    for (t, n), sites in sorted(db['byname'].items()):
        if t not in ('string', 'plurals') or n in skip.get(t, ()):
            continue
        argsets = []
        for rel, s, e in sites:
            a = format_args(rel, s)
            if a: argsets.append(a)
        phs = placeholders(argsets)
        if t == 'string':
            out[n] = string_text(n, phs)
        else:
            plur[n] = plural_text(n, phs)
    return out, plur

def plural_text(name, phs):
    if not phs:
        phs_q = []
    ws = [w for w in split_words(name) if not w.isdigit()]
    core = [w for w in ws if w not in ('count', 'n', 'list', 'number', 'of')] or ws
    noun = words_text(core).lower()
    if phs:
        one = phs[0] + ' ' + singular(noun)
        other = phs[0] + ' ' + noun
        rest = phs[1:]
        if rest:
            one += ' (' + ', '.join(rest) + ')'
            other += ' (' + ', '.join(rest) + ')'
    else:
        one = singular(noun).capitalize()
        other = noun.capitalize()
    return [('one', one), ('other', other)]

def singular(s):
    w = s.split(' ')
    for i, x in enumerate(w):
        if x.endswith('ies'): w[i] = x[:-3] + 'y'
        elif x.endswith('ses') or x.endswith('xes'): w[i] = x[:-2]
        elif x.endswith('s') and not x.endswith('ss') and len(x) > 3: w[i] = x[:-1]
    return ' '.join(w)

# ---------- dimens ----------
def dimen_value(name, calls):
    n = name.lower()
    if calls & {'getFloat'} or re.search(r'(alpha|ratio|scale|opacity|factor|percent|multiplier)(_|$)', n) and not calls & {
            'getDimensionPixelSize', 'getDimensionPixelOffset', 'getDimension', 'setTextSizeFromDimen', 'setTextSizeRes',
            'setScaledTextSizeView', 'dimenToPixel', 'getPixelSize'}:
        if 'alpha' in n or 'opacity' in n:
            return ('float', '0.4')
        return ('float', '0.5')
    if re.search(r'text_?size|font_?size|textsize|_font$|font_|_size_text', n) or calls & {'setTextSizeFromDimen', 'setTextSizeRes', 'setScaledTextSizeView', 'applyTextSize', 'setScaledTextSize'}:
        if re.search(r'title|header|large|big|name', n): return 'dp', '18sp'
        if re.search(r'small|sub|secondary|summary|badge|count|time|date|desc', n): return 'dp', '13sp'
        if re.search(r'digit|dialpad.*number|keypad.*number|number_text', n): return 'dp', '32sp'
        return 'dp', '15sp'
    if re.search(r'divider|stroke|line_(height|width)|thickness|border|_line$|outline', n): return 'dp', '1dp'
    if re.search(r'elevation|_z$|translation_z|shadow', n): return 'dp', '2dp'
    if re.search(r'radius|corner|round', n): return 'dp', '12dp'
    if re.search(r'dialog.*width|max_width|popup.*width|panel.*width|pane.*width|min_width_dp', n): return 'dp', '320dp'
    if re.search(r'(photo|avatar|thumbnail|profile|picture).*(size|width|height)|(size|width|height).*(photo|avatar)', n): return 'dp', '40dp'
    if re.search(r'badge', n): return 'dp', '16dp'
    if re.search(r'icon|image|img|checkbox|radio|check_box', n) and re.search(r'size|width|height|_wh', n): return 'dp', '24dp'
    if re.search(r'button.*(size|width|height)|(size|width|height).*button', n): return 'dp', '48dp'
    if re.search(r'(toolbar|app_?bar|action_?bar|tab|bottom_?bar|navigation|header).*(height|size)', n): return 'dp', '56dp'
    if re.search(r'(item|list|row|cell).*(height|size)|(height|size).*(item|list|row)', n): return 'dp', '64dp'
    if re.search(r'small.*(margin|padding|gap|spacing)|(margin|padding|gap|spacing).*small', n): return 'dp', '4dp'
    if re.search(r'margin|padding|gap|spacing|inset|offset|space', n): return 'dp', '16dp' if re.search(r'start|end|left|right|side|horizontal', n) else '8dp'
    if re.search(r'height', n): return 'dp', '48dp'
    if re.search(r'width', n): return 'dp', '48dp'
    if re.search(r'size', n): return 'dp', '24dp'
    if re.search(r'threshold|distance|velocity', n): return 'dp', '24dp'
    return 'dp', '8dp'

# ---------- colours ----------
PALETTE = ['#FF3E91FF', '#FF43A047', '#FFE53935', '#FFFFA000', '#FF8E24AA', '#FF00897B', '#FF6D4C41', '#FF5C6BC0',
           '#FFD81B60', '#FF7CB342', '#FF039BE5', '#FFF4511E']

def color_value(name):
    n = name.lower()
    h = int(hashlib.md5(name.encode()).hexdigest(), 16)
    rules = [
        (r'transparent', '#00000000'),
        (r'ripple|pressed|press_|_press|highlight_bg|focus', '#1F000000'),
        (r'shadow|dim(med)?_bg|scrim|mask', '#66000000'),
        (r'(^|_)white', '#FFFFFFFF'), (r'(^|_)black', '#FF000000'),
        (r'(^|_)red|missed|reject|block|spam|scam|delete|error|warning|emergency|danger|alert|destructive', '#FFE53935'),
        (r'(^|_)green|incoming|accept|answer|success|(^|_)call_button|voice_call|call_icon', '#FF43A047'),
        (r'(^|_)orange|(^|_)yellow|star|favorite|favourite|gold|amber', '#FFFFA000'),
        (r'purple|video', '#FF8E24AA'),
        (r'outgoing|(^|_)blue|link|accent|primary_color|control|selected|checked|activated|tab_.*select|highlight|tint_on|(^|_)on_', '#FF3E91FF'),
        (r'disable|hint|dim|unselected|unchecked|inactive|tint_off|(^|_)off', '#FF9E9E9E'),
        (r'divider|line|stroke|border|outline|separator', '#FFE0E0E0'),
        (r'(secondary|sub|summary|description|desc|second)_?text|text_?(secondary|sub)|sub_?text|summary', '#FF737373'),
        (r'text|title|name|label|font|primary|icon', '#FF202020'),
        (r'dark.*(bg|background)|(bg|background).*dark|night', '#FF202020'),
        (r'background|bg|surface|card|container|window|status_bar|navigation_bar|panel|frame', '#FFFAFAFA'),
    ]
    for pat, v in rules:
        if re.search(pat, n):
            return v
    return PALETTE[h % len(PALETTE)]

# ---------- integers ----------
def integer_value(name, calls):
    n = name.lower()
    if re.search(r'(^|_)tag(_|$)|view_holder|item_position', n): return 0
    if calls & {'getWeightedSize', 'scaleByIntegerPercent', 'scaleByWeight', 'scaleByResource', 'getWeightedPadding', 'scaleByInteger'}:
        if re.search(r'padding|margin|side|delta', n): return 50
        if re.search(r'height|width|keypad|weight|ratio|percent|size', n): return 800
        return 500
    if 'createLayoutParams' in calls: return 1
    if re.search(r'duration|delay', n): return 300
    if re.search(r'max_?(length|legnth)|length', n): return 50
    if re.search(r'threshold|min_width_dp|tabletui', n): return 600
    if re.search(r'stroke_width', n): return 2
    if re.search(r'weight', n): return 1
    if re.search(r'percent', n): return 50
    if re.search(r'ratio', n): return 500
    if re.search(r'emphasis_bold', n): return 700
    if re.search(r'emphasis', n): return 400
    if re.search(r'count|columns|span|lines|max', n): return 3
    if re.search(r'alpha', n): return 255
    if re.search(r'item_width', n): return 72
    return 0

BOOLS_TRUE = re.compile(r'primary|user_changeable|light|display_name_as_primary')

def bool_value(name):
    n = name.lower()
    if n in ('night_mode', 'display_name_reversed', 'card_is_nfc_card_tile_view'): return 'false'
    return 'true' if BOOLS_TRUE.search(n) else 'false'
